function demo:score
function #demo:all
execute store result score #nested points run function demo:score
execute store result score #vanilla points run function demo:vanilla
function demo:add {player:"Steve",amount:3}
data modify storage demo:args value set value {player:"Alex",amount:2}
function demo:add with storage demo:args value
