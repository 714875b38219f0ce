# Acts on the source's entity (@s, or no targets): nothing from the console, Alex through game:as_alex.
gamemode spectator
effect give @s strength 10
xp add @s 2 levels
attribute @s scale base set 2
advancement grant @s only game:first
title @s actionbar "Hi"
tellraw @s {"selector":"@s","color":"red"}
