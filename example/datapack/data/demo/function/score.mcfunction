scoreboard players set @a points 10
scoreboard players add Alex points 5
tag @e[type=zombie] add seen
tellraw @a {"text":"Scores set"}
return 7
