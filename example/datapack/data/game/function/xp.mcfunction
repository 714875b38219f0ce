experience add @a 5 levels
xp add Alex 30
experience set Steve 7 points
